/*
 * Declares an empty class with no members.
 */
package com.valdarel.teacher.utils;

public class PhotoPopWindonUtil {
}
