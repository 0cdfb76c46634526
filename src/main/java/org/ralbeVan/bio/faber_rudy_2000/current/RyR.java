package org.ralbeVan.bio.faber_rudy_2000.current;

import static java.lang.Math.exp;

import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

public class RyR extends Reactor{
	public Node Casr;		// [millimole/liter].
	public Node Cai;		// [millimole/liter].
	public Node Vm;			// [millivolt].
	public Node iCa;		// [millimole/liter/millisecond].
	public Node iTotal;		// [millimole/liter/millisecond].
	public Node timeStep;

	public double gmaxrel;	// Maximum permeability of release channel [per millisecond].
	
	private double tcicr;
	private double iCaold;
	private double diCaold;
	private double iTotalOld;
	private double diTotalOld;
	private boolean isActive=false;
	private double tcicr0=0.0;
	
	protected void calculate(final double t){
		double o1, o2, o3, diCa, diTotal;	
		
		// Both slopes are finite differences against the values saved at the end of the previous
		// call.
		diCa = (iCa.getValue() - iCaold) / timeStep.getValue();
		diTotal = (iTotal.getValue() - iTotalOld) / timeStep.getValue();
		// tcicr is taken before tcicr0 can be reset, so it restarts from zero only on the next
		// call. The product o1*o2 peaks at 0.25 when tcicr = 4.
		tcicr=t-tcicr0;
		// Activation happens once per cycle: Vm above -35 with the iCa slope increasing. A new
		// activation is blocked until the branch below clears isActive.
		if ((Vm.getValue()>-35)&&(diCa>diCaold)&&!isActive) 
		{
			isActive=true;
			tcicr0=t;
		}
		// RyR is inactivated when peak current is measured.
		else if ((diTotal> 10) && (tcicr > 10) && isActive) 
		{
		    isActive = false;
		}
		// time dependent activation
		o1 = (1.0/(1.0+exp((-tcicr+4.0)/(0.5))));
		// time dependent inactivation
		o2 = (1.0-1.0/(1.0+exp((-tcicr+4.0)/(0.5))));
		// iCa^50
		o3 = (1.0/(1.0+exp((iCa.getValue()+5.0)/(0.9))));
		// 5 in [millimole/liter/millisecond].
		value = gmaxrel*o1*o2*o3*(Casr.getValue()-Cai.getValue());
		// These are saved last so the next call differences against this step.
		iCaold = iCa.getValue();
		diCaold = diCa;
		iTotalOld = iTotal.getValue();
		diTotalOld = diTotal;
	}
}
