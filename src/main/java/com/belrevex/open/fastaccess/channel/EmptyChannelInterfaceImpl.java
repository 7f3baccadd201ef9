/*
 * Subclasses the abstract channel base without adding behaviour, and exposes one shared instance
 * built with null package info.
 */
package com.belrevex.open.fastaccess.channel;

public class EmptyChannelInterfaceImpl extends AbstractChannelInterfaceImpl{

	public static EmptyChannelInterfaceImpl EMPTY_IMPL=new EmptyChannelInterfaceImpl(null);
	
	public EmptyChannelInterfaceImpl(BuildPackageInfo buildPackageInfo){
		super(buildPackageInfo);
	}

}
