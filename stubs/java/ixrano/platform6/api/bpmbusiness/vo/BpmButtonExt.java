/*
 * Stand-in for the platform business library's value object of a process button extension. The
 * console only names its class, for the columns of its properties.
 */
package ixrano.platform6.api.bpmbusiness.vo;

public class BpmButtonExt {
}
