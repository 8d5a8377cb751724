package com.welratro.splash_screen;

/**
 * The version details posted to GetVersion: VersionInfo's fields under the same keys.
 */
public class VersionRequest extends VersionInfo {
}
