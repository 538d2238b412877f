/*
 * Declares an empty request type with no fields or methods.
 */
package com.eltatix.eightysix.request;

public class ChatReportRequest {
}
