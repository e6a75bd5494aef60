/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.briverel.views.adapters;

class Placeholder {
}
