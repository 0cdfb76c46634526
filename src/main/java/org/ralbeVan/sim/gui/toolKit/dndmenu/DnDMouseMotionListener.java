/*
 * Turns a left-button press followed by a drag into one call to dndStart, and only once the
 * pointer has moved more than 5 pixels from where it was pressed; subclasses supply dndStart.
 */
package org.ralbeVan.sim.gui.toolKit.dndmenu;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * ドラッグ開始のイベントを生成する． ドラッグの初めの「乗り」が遅くても「のり」安くする．
 */
public abstract class DnDMouseMotionListener extends MouseInputAdapter {
	/**
	 * ドラッグを開始するかどうかを判断する boolean
	 */
	private boolean pressFlag;

	/**
	 * mousePressed時の位置を記録する Point
	 */
	private Point pushPoint;

	/*
	 * (非 Javadoc)
	 *
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
		if (pressFlag) {
			Point point = e.getPoint();

			// Strictly more than 5: after a press at (10,10), a drag to (13,14) is exactly 5 away
			// and starts nothing, while (14,14) is about 5.7 away and starts the drag.
			if (point.distance(pushPoint) > 5) {
				dndStart(e);
				// Cleared so that one press starts at most one drag.
				pressFlag = false;
			}
		}
	}

	/**
	 * ボタンがPressされたときは，
	 * その位置を保持する．
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			pressFlag = true;
			pushPoint = e.getPoint();
		}
	}

	/**
	 * ボタンが放されたときは，
	 * フラグを落とす．
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			pressFlag = false;
		}
	}

	/**
	 * ドラッグイベントを開始させる．
	 *
	 * @param e
	 */
	public abstract void dndStart(MouseEvent e);
}
