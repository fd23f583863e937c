/*
 * Breadcrumb at ERROR level with type "error"; the argument becomes its category.
 */
package io.privonor.core.net;

public final class ErrorBreadcrumb extends Breadcrumb {

  public ErrorBreadcrumb(String message) {
    super(message, LogLevel.ERROR);
  }
  @Override
  final String getType() {
    return "error";
  }
}
