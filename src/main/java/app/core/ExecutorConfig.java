package app.core;

/** The configuration of the SDK's task executor that ScionThreadFactory names threads for. */
final class ExecutorConfig {
}
