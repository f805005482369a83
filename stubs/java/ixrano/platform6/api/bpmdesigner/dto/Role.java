/*
 * Stand-in for the platform designer API's DTO of a role of an org, offered to the process designer.
 */
package ixrano.platform6.api.bpmdesigner.dto;

public class Role extends DesignerData {

    private static final long serialVersionUID = 1L;
}
