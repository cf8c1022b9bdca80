/*
 * Declares no fields, so a registration reply parsed into it keeps none of its content.
 */
package com.alvalix.shared.models.remote.user;

public class RegistrationResponse {
}
