/*
 * Stand-in for the platform core library's constants: log types, operation types and results,
 * and the fixed roles of the three-role separation.
 */
package ixrano.platform6.core.properties;

public class PlatformConstant {

    public enum LogType {
        system_manage, safety_manage
    }

    public enum OpType {
        insert, update
    }

    public enum OpResult {
        success, failure
    }

    public enum FixedRole {
        platform_manager, system_manager, safety_manager, safety_auditor;

        public String getCode() {
            return name();
        }
    }
}
