/*
 * Carries a process activity's id and its alias, filled either through the two-argument
 * constructor or through the setters after the no-argument one.
 */
package ixrano.platform6.bpmconsole.api.dto;

public class BpmProcessTaskNode {

	private String actId;
	private String alias;

	public BpmProcessTaskNode() {

	}

	public BpmProcessTaskNode(String actId, String alias) {
		this.actId = actId;
		this.alias = alias;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
