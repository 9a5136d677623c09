package com.talvalia.movies.utils

/**
 * Carries no message or cause, so callers can tell it apart only by its type.
 */
class ControlKeyInvalidException: Exception()
