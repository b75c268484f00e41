/*
 * Declares an empty model with no fields, so parsing JSON into it keeps nothing.
 */
package com.melrozo.model;

public class VerificationModel {

}
