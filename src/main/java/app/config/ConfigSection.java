package app.config;

/**
 * Has no members; implementing it only tags a type.
 */
public interface ConfigSection {
    // marker interface
}
