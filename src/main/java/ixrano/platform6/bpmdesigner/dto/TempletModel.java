package ixrano.platform6.bpmdesigner.dto;

/**
 * A template of a process node, the element of BpmAPI.getTempletModelList. Nothing reads its
 * fields, so it declares none.
 */
public class TempletModel {
}
