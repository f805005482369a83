/*
 * Holds one document template: name, type, version, state, sort order, flow key and body. The body
 * is kept twice, as a JDBC Blob and as a byte array, and the setters keep them apart. The three
 * log getters return values already set on BeanDTO and only fall back to this template's own
 * defaults when those are unset, so a caller can override the logged form name, title and type.
 */
package ixrano.platform6.bpmconsole.api.dto;

import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

public class SysWordTemplet extends BeanDTO
{

	private static final long serialVersionUID = 4605907095587358673L;
	private String	id;
	private String	templetName;
	/**
	 * Blob form of the body; setTempletBody does not update templetBodyByte, so both must be set
	 * when both are read later.
	 */
	private java.sql.Blob 	templetBody;
	private String	templetType;
	/**
	 * Version as a BigDecimal; nothing here raises it or checks it, so callers own any numbering.
	 */
	private java.math.BigDecimal	templetVersion;
	private String	templetState;
	private java.math.BigDecimal	orderBy;
	/**
	 * Key of the process flow this template belongs to.
	 */
	private String flowKey;
	private byte[] templetBodyByte;
	private String attribute01;

	public byte[] getTempletBodyByte() {
		return templetBodyByte;
	}

	public void setTempletBodyByte(byte[] templetBodyByte) {
		this.templetBodyByte = templetBodyByte;
	}

	public String getId(){
		return this.id;
	}

	public void setId(String id){
		this.id = id;
	}

	public java.sql.Blob getTempletBody(){
		return this.templetBody;
	}

	public void setTempletBody(java.sql.Blob templetBody){
		this.templetBody = templetBody;
	}

	public String getTempletName(){
		return this.templetName;
	}

	public void setTempletName(String templetName){
		this.templetName = templetName;
	}

	public String getTempletType(){
		return this.templetType;
	}

	public void setTempletType(String templetType){
		this.templetType = templetType;
	}

	public java.math.BigDecimal getTempletVersion(){
		return this.templetVersion;
	}

	public void setTempletVersion(java.math.BigDecimal templetVersion){
		this.templetVersion = templetVersion;
	}

	public String getTempletState() {
		return this.templetState;
	}

	public void setTempletState(String templetState) {
		this.templetState = templetState;
	}

	public java.math.BigDecimal getOrderBy(){
		return this.orderBy;
	}

	public void setOrderBy(java.math.BigDecimal orderBy) {
		this.orderBy = orderBy;
	}

	public String getFlowKey() {
		return flowKey;
	}

	public void setFlowKey(String flowKey) {
		this.flowKey = flowKey;
	}

	public String getAttribute01() {
		return attribute01;
	}

	public void setAttribute01(String attribute01) {
		this.attribute01 = attribute01;
	}

	@Override
	public String getLogFormName(){
		// A non-empty form name from the base object wins over the fixed label below.
		if(super.logFormName!=null&&!super.logFormName.equals("")){
			return super.logFormName;
		}else {
			return "正文综合管理";
		}
	}

	@Override
	public String getLogTitle(){
		// With no title set on the base object, the template name is used; for example, logTitle
		// null and templetName "Contract" gives "Contract", and a null name gives a null title.
		if(super.logTitle!=null&&!super.logTitle.equals("")){
			return super.logTitle;
		}else {
			return this.templetName;
		}
	}

	@Override
	public PlatformConstant.LogType getLogType(){
		// A non-null logType from the base object is returned unchanged; null falls back to
		// system_manage.
		if(super.logType!=null&&!super.logType.equals("")){
			return super.logType;
		}else {
			return PlatformConstant.LogType.system_manage;
		}
	}
}
