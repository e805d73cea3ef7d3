package com.cyvotia.app273661.feedloader;

/**
 * This is the interface class for object classes that require unique keys or identifiers.
 * The method {@link Identifiable#getIdentifier()} must be implemented to ensure
 * unique identifiers within all instances of the object class.
 */
public interface Identifiable {
  /**
   * Retrieves a unique identifier or key.
   *
   * @return unique identifier if one exists, {@code null} otherwise.
   */
  Object getIdentifier();
}
