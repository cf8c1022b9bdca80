/*
 * Serializable base with no members, which lets AdTeaser and NewsTeaser be held under the one
 * Teaser type.
 */
package com.alvalix.shared.models.local.teaser;

import java.io.Serializable;

public class Teaser implements Serializable {

    // marker class
}
