/*
 * Declares a final class with no constants, fields or methods.
 */
package com.welranix.gamecenter;

public final class Constants {
}
