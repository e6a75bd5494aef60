/*
 * LIKE makes LikeToggleTask like a project; DISLIKE makes it unlike one.
 */
package com.briverel.tasks;

public enum Reaction
{
	LIKE, DISLIKE;
}
