/*
 * Builds a per-transaction Terraform workspace. execute walks the extracted terraformFiles tree
 * with a CopyFileVisitor aimed at a txnId folder under the configured terraformPath. It then
 * rewrites each .tf and .tfvars file there, replacing ${key} placeholders with input values
 * rendered as Terraform literals through processFile, replaceProperties, getValueToBeReplaced and
 * escape. Any failure surfaces as one generic SystemException.
 */
package com.qi.provision;

import static com.qi.constants.WDAWSConstants.PROVISION_NAME;

import com.qi.dbmigrator.configuration.PropertyReader;
import com.qi.exception.beans.SystemException;
import com.qi.exception.codes.ErrorCode;
import com.qi.provision.framework.api.ProvisionExecutor;
import com.qi.provision.framework.manager.ProvisionFrameworkManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WDAWSExecutor implements ProvisionExecutor {

	private static final Logger logger = LoggerFactory.getLogger(WDAWSExecutor.class);

	ProvisionFrameworkManager pf = ProvisionFrameworkManager.getInstance();

	@Override
	public String getName() {
		return PROVISION_NAME;
	}

	@Override
	public Object execute(Map<String, Object> inputData) throws SystemException {
		Properties properties = PropertyReader.getInstance().getProperties();
		String basePath = properties.getProperty("terraformPath");
		String txnId = (String) inputData.get("txnId");

		try {
			String sourcePath = pf.getExtractedProvisionsPath() + File.separator + PROVISION_NAME + File.separator
					+ "terraformFiles";
			String destinationPath = basePath + File.separator + txnId;
			// Both paths are made absolute and normalized before comparing, so a txnId that climbs
			// out of basePath is rejected; e.g. basePath /tf with txnId ../etc resolves to /etc,
			// which does not start with /tf.
			Path baseDir = Paths.get(basePath + File.separator).toAbsolutePath().normalize();
			Path destinationDir = Paths.get(destinationPath).toAbsolutePath().normalize();
			if (!destinationDir.startsWith(baseDir)) {
				throw new IllegalArgumentException("Invalid txnId: " + txnId);
			}

			Files.walkFileTree(Paths.get(sourcePath), new CopyFileVisitor(Paths.get(sourcePath), Paths.get(destinationPath)));
			// Placeholders come from the whole input map, so ${txnId} is filled too.
			processFilesInDirectory(destinationPath, inputData);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw SystemException.wrap(ErrorCode.QI_GENERIC_ERROR.getDescription(),
					ErrorCode.QI_GENERIC_ERROR.getErrorCode(), e);
		}
		return null;
	}

	/**
	 * Copies only .tf and .tfvars files, keeping relative layout and overwriting existing targets.
	 */
	public void copyTerraformFiles(String sourceDir, String targetDir) throws IOException {
		Path sourcePath = Paths.get(sourceDir);
		Path targetPath = Paths.get(targetDir);

		if (Files.notExists(targetPath)) {
			Files.createDirectories(targetPath);
		}

		Files.walkFileTree(sourcePath, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				if (file.toString().endsWith(".tf") || file.toString().endsWith(".tfvars")) {
					Path targetFile = targetPath.resolve(sourcePath.relativize(file));
					Files.createDirectories(targetFile.getParent());
					Files.copy(file, targetFile, StandardCopyOption.REPLACE_EXISTING);
				}
				return FileVisitResult.CONTINUE;
			}
		});
	}

	public void processFilesInDirectory(String directoryPath, Map<String, Object> properties) throws IOException {
		Path dirPath = Paths.get(directoryPath);

		Files.walkFileTree(dirPath, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				if (file.toString().endsWith(".tf") || file.toString().endsWith(".tfvars")) {
					processFile(file, properties);
				}
				return FileVisitResult.CONTINUE;
			}
		});
	}

	public void processFile(Path filePath, Map<String, Object> properties) throws IOException {
		// Files.readString and writeString use UTF-8, and the file is rewritten in place.
		String content = Files.readString(filePath);
		String modifiedContent = replaceProperties(content, properties);
		Files.writeString(filePath, modifiedContent);
	}

	public String replaceProperties(String content, Map<String, Object> properties) {
		StringBuilder sb = new StringBuilder(content);

		// Each key is applied once across the full text, in map iteration order.
		for (Map.Entry<String, Object> entry : properties.entrySet()) {
			String placeholder = "${" + entry.getKey() + "}";
			int index = sb.indexOf(placeholder);
			while (index != -1) {
				String val = getValueToBeReplaced(entry.getValue());
				// Resuming after the inserted value matters because escaping turns ${ into $${, so
				// a value ${a} for key a becomes $${a}, which still contains ${a}; rescanning from
				// index would loop forever.
				sb.replace(index, index + placeholder.length(), val);
				// continue searching after the inserted value
				index = sb.indexOf(placeholder, index + val.length());
			}
		}
		return sb.toString();
	}

	/**
	 * Strings are quoted and escaped, numbers bare, lists a bracketed comma list of quoted items,
	 * e.g. [a, b] gives ["a","b"]; other values, null included, are stringified and quoted.
	 */
	public String getValueToBeReplaced(Object val) {
		if (val instanceof String) {
			return "\"" + escape(val) + "\"";
		} else if (val instanceof Number) {
			return String.valueOf(val);
		} else if (val instanceof List) {
			List<String> list = (List<String>) val;
			String result = list.stream()
					           .map(s -> "\"" + escape(s) + "\"")
					             .collect(Collectors.joining(","));

			return "[" + result + "]";
		}
		return "\"" + escape(val) + "\"";
	}

	private String escape(Object val) {
		// Backslashes are doubled first so those added before quotes stay single; ${ and %{ become
		// Terraform's literal escapes $${ and %%{.
		return String.valueOf(val).replace("\\", "\\\\").replace("\"", "\\\"").replace("${", "$${").replace("%{", "%%{");
	}

}
