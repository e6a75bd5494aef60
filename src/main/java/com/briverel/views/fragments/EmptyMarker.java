/*
 * Declares an empty package-private class with no members.
 */
package com.briverel.views.fragments;

class EmptyMarker {}
