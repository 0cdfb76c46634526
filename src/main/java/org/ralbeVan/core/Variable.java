package org.ralbeVan.core;

/**
 * A state of the model: after each step it moves by timeStep times the derivatives added to it,
 * and it is recorded against time.
 */
public class Variable extends Node {
}
