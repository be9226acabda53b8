// Stand-in for the provision framework's manager; it extracts nothing.
package com.qi.provision.framework.manager;

import com.qi.dbmigrator.configuration.PropertyReader;

public class ProvisionFrameworkManager {

	private static final ProvisionFrameworkManager instance = new ProvisionFrameworkManager();

	public static ProvisionFrameworkManager getInstance() {
		return instance;
	}

	public String getExtractedProvisionsPath() {
		return PropertyReader.getInstance().getProperties().getProperty("extractedProvisionsPath");
	}
}
