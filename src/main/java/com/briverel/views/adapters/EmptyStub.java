package com.briverel.views.adapters;

/**
 * Has no members, and none of these adapters refers to it.
 */
class EmptyStub {
}
