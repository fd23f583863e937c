/*
 * Breadcrumb at INFO level with type "debug"; the argument becomes its category.
 */
package io.privonor.core.net;

public final class DebugBreadcrumb extends Breadcrumb {

  public DebugBreadcrumb(String message) {
    super(message, LogLevel.INFO);
  }
  @Override
  final String getType() {
    return "debug";
  }

}
