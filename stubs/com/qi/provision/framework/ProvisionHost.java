// Stand-in for the provision framework's part of calling the executor.
package com.qi.provision.framework;

import com.qi.exception.beans.SystemException;
import com.qi.provision.WDAWSExecutor;
import com.qi.provision.framework.api.ProvisionExecutor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ProvisionHost {

	public static void main(String[] args) throws SystemException {
		Map<String, Object> inputData = new HashMap<>();
		for (String arg : args) {
			String[] pair = arg.split("=", 2);
			String value = pair[1];
			if (value.matches("\\d+")) {
				inputData.put(pair[0], Integer.valueOf(value));
			} else if (value.contains(",")) {
				inputData.put(pair[0], Arrays.asList(value.split(",")));
			} else {
				inputData.put(pair[0], value);
			}
		}
		ProvisionExecutor executor = new WDAWSExecutor();
		executor.execute(inputData);
		System.out.println(executor.getName() + " " + inputData.get("txnId"));
	}
}
