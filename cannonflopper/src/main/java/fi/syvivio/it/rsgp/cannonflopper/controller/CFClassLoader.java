package fi.syvivio.it.rsgp.cannonflopper.controller;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the plug-in classes of CannonFlopper (levels, turrets, mirrors, AIs).
 * The compiled classes lie in a folder under the working folder, and the
 * folder's name is also their package: a class is asked for by its simple
 * name or by its package-qualified name. The instance is made with the
 * default constructor.
 *
 * @param <T> the type of the loaded instances
 */
public class CFClassLoader<T> {

	/** Folder and package of the classes */
	private final String folder;
	/** Class loader reading the working folder */
	private final ClassLoader loader;

	/**
	 * @param folder Folder under the working folder, also the package of the classes
	 */
	public CFClassLoader(String folder) {
		this.folder = folder;
		try {
			// Classes are read from the current working folder, as <folder>/<Name>.class.
			URL workingFolder = new File(".").toURI().toURL();
			// The parent is this class's own loader, so plug-ins share its base types and the cast
			// in getInstance can succeed.
			loader = new URLClassLoader(new URL[] { workingFolder }, CFClassLoader.class.getClassLoader());
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Creates a new instance of the named class.
	 * @param name Class name, simple or package-qualified
	 * @return New instance made with the default constructor
	 */
	@SuppressWarnings("unchecked")
	public T getInstance(String name) {
		// The prefix is added only once, so "ai.Foo" and "Foo" both load "ai.Foo".
		String className = name.startsWith(folder + ".") ? name : folder + "." + name;
		try {
			// The cast is unchecked. A class of the wrong type fails with ClassCastException where
			// the caller assigns the result.
			return (T) loader.loadClass(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot load " + className, e);
		}
	}
}
