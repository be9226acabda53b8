// Stand-in for the maker's shared PropertyReader: reads application.properties from the working directory.
package com.qi.dbmigrator.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class PropertyReader {

	private static PropertyReader instance;

	private final Properties properties = new Properties();

	private PropertyReader() {
		try (InputStream in = Files.newInputStream(Paths.get("application.properties"))) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized PropertyReader getInstance() {
		if (instance == null) {
			instance = new PropertyReader();
		}
		return instance;
	}

	public Properties getProperties() {
		return properties;
	}
}
