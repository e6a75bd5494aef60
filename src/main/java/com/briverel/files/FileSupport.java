package com.briverel.files;

/**
 * Holds no members or behaviour.
 */
public class FileSupport
{
}
