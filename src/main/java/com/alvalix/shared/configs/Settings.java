/*
 * Declares an empty public settings class with no fields, constructors or methods.
 */
package com.alvalix.shared.configs;

public class Settings
{
}
