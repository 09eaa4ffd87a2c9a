/*
 * Empty final class with no members; it carries only its name and package.
 */
package com.jalberix.wiatag;

public final class MainApplication_ComponentTreeDeps {
}
