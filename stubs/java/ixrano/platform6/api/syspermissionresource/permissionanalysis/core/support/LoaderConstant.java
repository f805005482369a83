/*
 * Stand-in for the platform permission loader's constants interface; the console's controllers
 * implement it but read none of its constants.
 */
package ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support;

public interface LoaderConstant {
}
