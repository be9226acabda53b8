/*
 * Mirrors a directory tree under another root when handed to Files.walkFileTree: each visited
 * directory is created, and each visited file is copied to the same path relative to the source
 * root.
 */
package com.qi.provision;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

public class CopyFileVisitor extends SimpleFileVisitor<Path> {

	/**
	 * Visited paths are made relative to this root. For source /s and a visit of /s/a/b.tf, the
	 * copy goes to target/a/b.tf.
	 */
	private final Path source;

	private final Path target;

	public CopyFileVisitor(Path source, Path target) {
		this.source = source;
		this.target = target;
	}

	@Override
	public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
		// This runs before a directory's entries are visited, so their parent exists when they are
		// copied. createDirectories does nothing for a directory that already exists. For the walk
		// root itself, relativize gives an empty path, so target itself is created.
		Files.createDirectories(target.resolve(source.relativize(dir)));
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
		// REPLACE_EXISTING overwrites a file already at the destination instead of failing with
		// FileAlreadyExistsException.
		Files.copy(file, target.resolve(source.relativize(file)), StandardCopyOption.REPLACE_EXISTING);
		return FileVisitResult.CONTINUE;
	}
}
