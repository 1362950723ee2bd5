/*
 * Empty interface; implementing it adds no members.
 */
package com.melvirex.session;

public abstract interface Refreshable
{
}
