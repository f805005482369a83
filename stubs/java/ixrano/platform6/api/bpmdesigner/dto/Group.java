/*
 * Stand-in for the platform designer API's DTO of a group of an org, offered to the process designer.
 */
package ixrano.platform6.api.bpmdesigner.dto;

public class Group extends DesignerData {

    private static final long serialVersionUID = 1L;
}
