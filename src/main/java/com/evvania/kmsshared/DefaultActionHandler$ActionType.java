package com.evvania.kmsshared;

/**
 * The feature an action belongs to: DefaultActionHandler.handleAction passes each action to the
 * handler of its type.
 */
public enum DefaultActionHandler$ActionType {
    TYPE_COMMON,
    TYPE_AP,
    TYPE_AS,
    TYPE_AV,
    TYPE_AT,
    TYPE_PP
}
