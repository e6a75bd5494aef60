/*
 * Declares a package-private class with no members or behavior.
 */
package com.briverel.activities;

class EmptyHolderA {
}
