/*
 * A ConnectivityException subtype that adds no members, so it inherits showErrorDialog unchanged.
 */
package com.briverel.errors;

public class ApiException extends ConnectivityException {

}
