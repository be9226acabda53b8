// Stand-in for the provision framework's executor interface.
package com.qi.provision.framework.api;

import com.qi.exception.beans.SystemException;

import java.util.Map;

public interface ProvisionExecutor {

	String getName();

	Object execute(Map<String, Object> inputData) throws SystemException;
}
