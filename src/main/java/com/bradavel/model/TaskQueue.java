/*
 * A Vector under another name; each of its methods is Vector's own, synchronized one.
 */
package com.bradavel.model;

import java.util.Vector;

public final class TaskQueue extends Vector
{
}
