package io.privonor.core.net;

/**
 * Where TaskRunner runs a task; TaskRunner.executorFor picks the pool by ordinal.
 */
public enum ExecutorType {
  NETWORK,
  DISK,
  MAIN
}
