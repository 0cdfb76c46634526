package org.ralbeVan.core;

/**
 * Points at a node elsewhere in the model: its value string is the path of names from the model
 * root to that node, separated by '/'.
 */
public class Link extends Component {
}
