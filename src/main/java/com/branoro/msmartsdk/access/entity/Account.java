package com.branoro.msmartsdk.access.entity;

/**
 * A signed-in account, the row type of the "account" table.
 */
public class Account {
}
