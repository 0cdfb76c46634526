/*
 * Solves the cAMP and PKA conservation equations for free cAMP and free catalytic PKA with
 * Broyden's method. function1 derives the PKI-bound, A2RI, A2RCI, ARCI and RCI species from the
 * trial values and stores them in their nodes. function2 reads those stored values. A residual
 * above 1e-12 is only logged.
 */
package org.ralbeVan.bio.kuzumoto_et_al_2007.molecule;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;
import org.ralbeVan.util.numerical.MathMultivariableFunction;
import org.ralbeVan.util.numerical.methods.BroydenMethod;

public class PKA
    extends Reactor {
  private final static Log log = LogFactory.getLog(PKA.class);

  public Node cAMPtot;
  public Node cAMP;
  public Node PKA;
  public Node ARCI;
  public Node A2RCI;
  public Node A2RI;
  public Node RCI;
  public Node PKACI_PKI;
  public Node PKI;

  public double PKAtot;

  public double KPKI;

  public double PKItot;

  public double KA;
  public double KB;
public double KD;

  public MathMultivariableFunction f13 = new function1(),
      f14 = new function2();

  private MathMultivariableFunction[] functions = new MathMultivariableFunction[2];

  private Node[] nodes = new Node[2];

  protected void prepare() {
    functions[0] = f13;
    functions[1] = f14;
    // y[0] is the free cAMP trial and y[1] is the free PKA trial in both functions.
    nodes[0] = cAMP;
    nodes[1] = PKA;
  }

  protected void calculate(double t) {
    // solve the conservation equations for free cAMP and PKA
    double res = BroydenMethod.solve(functions, nodes);
    if (res > 1.0e-12) {
      log.warn("PKA_BM can't be solved. (res = " +
               res + " ) at " + t + " ms");
    }
  }

  class function1
      extends MathMultivariableFunction {
    public final double evaluate(double[] y) {
      double cAMPt = cAMPtot.getValue();
      double cAMP=y[0];
      double PKA=y[1];
      // When PKA equals KPKI, half of PKItot is bound.
      double PKACI_PKI_n=PKA*PKItot/(KPKI+PKA);
      double A2RI_n=PKA+PKACI_PKI_n;
      double A2RCI_n=PKA*A2RI_n/KD;
      // These two lines divide by the cAMP trial, so a zero trial yields infinite species values.
      double ARCI_n = KA*A2RCI_n/cAMP;
      double RCI_n = KB*ARCI_n/cAMP;
      PKACI_PKI.setValue(PKACI_PKI_n);
      A2RI.setValue(A2RI_n);
      A2RCI.setValue(A2RCI_n);
      ARCI.setValue(ARCI_n);
      RCI.setValue(RCI_n);
      // Each A2 species carries two cAMP and ARCI carries one.
      return cAMP+2 * A2RCI_n + 2 * A2RI_n + ARCI_n - cAMPt;
    }
  }

    class function2
      extends MathMultivariableFunction {
    public final double evaluate(double[] y) {

      double PKA=y[1];
      double A2RI=A2RCI.getValue();
      // The qualified PKA.this is required because the local ARCI shadows the field inside its own
      // initializer.
      double ARCI=PKA.this.ARCI.getValue();
      return PKA+RCI.getValue() + ARCI + A2RI+PKACI_PKI.getValue() -
          2 * PKAtot;
    }
  }
}
