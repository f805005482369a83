/*
 * Enables Spring scheduling, which drives the daily range refresh in BpmAnalyzeAction.
 */
package ixrano.platform6.bpmreform.bpmanalyze.action;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableScheduling
@Configuration
public class BpmAnalyzeConfig {
}
