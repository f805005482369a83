/*
 * Part of the BPM service stand-in: deploying a process model through the reform resource
 * (reform/deployFlow), as bpmOperate/doDeploy does.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;

public class DeployReformResource {

    /** Deploys the model dto1 as deployer dto2. */
    public Object deployFlow(JsonNode args) {
        return new DeployOperateResource().doDeploy(args);
    }
}
