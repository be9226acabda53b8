/*
 * Tests WDAWSExecutor's Terraform workspace handling: filling a per-transaction workspace,
 * rejecting a txnId that escapes the terraform folder, copying only Terraform files, and
 * substituting ${key} placeholders by value type. The TemporaryFolder rule gives each test a fresh
 * folder that is deleted afterwards. The first two tests write under target in the working
 * directory instead.
 */
package com.qi.provision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.qi.exception.beans.SystemException;
import com.qi.exception.codes.ErrorCode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WDAWSExecutorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final WDAWSExecutor executor = new WDAWSExecutor();

	@Test
	public void executeFillsTheWorkspace() throws Exception {
		// The integer and list inputs cover the non-string formats. Afterwards main.tf under
		// target/terraform/t1 must hold the region and no unfilled ${ placeholder.
		executor.execute(Map.of("txnId", "t1", "region", "eu", "ami", "x", "instanceType", "y", "instanceCount", 2,
				"securityGroupIds", List.of("a", "b")));
		String content = Files.readString(Paths.get("target/terraform/t1/main.tf"));
		assertTrue(content.contains("region = \"eu\""));
		assertFalse(content.contains("${"));
	}

	@Test
	public void executeRefusesTxnIdOutsideTerraformPath() {
		// Only txnId is given. target/terraform/../escape resolves outside target/terraform, so a
		// SystemException with the generic code wrapping an IllegalArgumentException is expected,
		// and target/escape must not exist afterwards.
		SystemException e = assertThrows(SystemException.class, () -> executor.execute(Map.of("txnId", "../escape")));
		assertEquals(ErrorCode.QI_GENERIC_ERROR.getErrorCode(), e.getErrorCode());
		assertTrue(e.getCause() instanceof IllegalArgumentException);
		assertFalse(Files.exists(Paths.get("target/escape")));
	}

	@Test
	public void copyTerraformFilesCopiesOnlyTerraformFiles() throws Exception {
		Path source = folder.newFolder("source").toPath();
		for (String name : List.of("a.tf", "b.tfvars", "c.txt")) {
			Files.createFile(source.resolve(name));
		}
		// The target is a sibling that does not exist yet, so the copy must create it, or list()
		// would return null. c.txt must be left out.
		Path target = source.resolveSibling("target");
		executor.copyTerraformFiles(source.toString(), target.toString());
		assertEquals(Set.of("a.tf", "b.tfvars"), Set.of(target.toFile().list()));
	}

	@Test
	public void processFilesInDirectoryFillsEachValueByItsKind() throws Exception {
		Path tf = folder.newFile("main.tf").toPath();
		Path txt = folder.newFile("notes.txt").toPath();
		Files.writeString(tf, "${name} ${size} ${ids} ${on} ${name}");
		Files.writeString(txt, "${name}");
		executor.processFilesInDirectory(folder.getRoot().getPath(),
				Map.of("name", "w\"${x}", "size", 3, "ids", List.of("a", "b"), "on", true));
		// The string becomes quoted, with its inner quote escaped and ${ written as $${, which
		// Terraform reads as a literal. The integer stays bare, the list becomes ["a","b"], and
		// the boolean is quoted. The repeated key is replaced both times.
		assertEquals("\"w\\\"$${x}\" 3 [\"a\",\"b\"] \"true\" \"w\\\"$${x}\"", Files.readString(tf));
		// A .txt file keeps its placeholder unfilled.
		assertEquals("${name}", Files.readString(txt));
	}
}
