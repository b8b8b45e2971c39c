package com.tf.write.model;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;
import javax.swing.text.Position;

import com.tf.write.viewer.ui.control.ruler.RulerUnits;

/**
 * ruler 컴포넌트에서 사용되는 리스너.
 */
public class RulerMouseListener
    implements MouseInputListener {

    DocumentEditor view;
    
    /**
     * 드래그가 시작되는 y 좌표. (좌표에 스케일 적용됨.)
     */
    int startY;
    
    /**
     * The paragraph hit on press. It stays null when the press missed a caret hit; then release
     * changes nothing and drag draws no guide line.
     */
    CaretHitResult dragTarget;
    
    /**
     * 스크롤러의 스케일.
     */
    float scale;
    
    // 처음 다운된 후에 드래깅이 있었는지 여부.
    boolean dragging;

    public RulerMouseListener(DocumentEditor view) {
        super();
        this.view = view;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        dragTarget = null;
        dragging = false;
        
        Point hitTestPoint = new Point(e.getX(), e.getY());
        Position.Bias[] biases = new Position.Bias[1];
        
        // 마우스 클릭한 곳의 좌표에 해당하는 element를 HitInfo형태로 받아옴.
        HitInfo hitInfo = view.getRenderer().hitTest(view, hitTestPoint, biases);
        
        // The scale is read once on press and used for the whole gesture.
        scale = view.getRenderer().getViewContext(view).getScale();

        // 선택된 곳이 무엇이냐에 따라서 어떤 동작을 할것인지를 결정한다.
        if (hitInfo instanceof CaretHitResult == true) {
            dragTarget = (CaretHitResult)hitInfo;
            
            // 드래깅 되기 시작하는 위치를 시작.
            startY = dragTarget.getTop();
            // 스크롤바에 비례하게 곱해줘야 한다.
            startY *= scale;
            // 눈금에 잘맞게 조정도 해 줘야 한다.
            startY = RulerUnits.snapToTick(startY);
            view.showGuideLine(e.getY(), true);
        }
    }

    public void mouseReleased(MouseEvent e) {
        // 마우스 패스를 숨긴다.
        view.showGuideLine(e.getY(), false);

        // 릴리즈 처리.
        // 스크롤 좌표를 문서 좌표로 돌리기 위해서.. y를 보정해 줘야 함.
        int y = e.getY();
        // Converts the screen distance from the snapped start into unscaled units. For example,
        // release at 130 with startY 100 and scale 1.5 gives 20.
        y = (int)((y - startY)/scale);

        
        // 만일 y값의 보정값이 0보다 크다면... 값이 변한게 있다는 뜻이므로, 적절히 처리를 해 줘야지...
        if (y > 0 && dragTarget != null) {
            // XXX 여기서 선택된 대상이 뭐냐에 따라서, 여기서 적용하는 값은 매번 달라져야 한다.
            Element element = dragTarget.getElement();
            // A positive offset is applied only after a drag. A plain click with a positive offset
            // changes nothing.
            AttributeSetWrapper set = new AttributeSetWrapper();
            ModelUtil.setSpacing(set, RulerUnits.toDocumentUnits(y));
            
            // 최종 적용하는 코드임. 여기서 모델과 뷰를 동시에 변화시킨다.
            XMLDocument doc = (XMLDocument)view.getDocument();
            // mouseDragged 메소드와 비슷하게 고려.
            if (dragging) {
            	doc.setParagraphAttributes(element, set, false);
            }
        } else if (dragTarget != null) {
            // 눈금을 한 번 눌렀다가 뗀 경우.
            Element element = dragTarget.getElement();
            // A zero or negative offset resets the spacing. The element's attributes are replaced
            // by a copy with the spacing reset.
            AttributeSetWrapper set = new AttributeSetWrapper();
            set.addAttributes(element.getAttributes());
            ModelUtil.resetSpacing(set);
            ((XMLDocument)view.getDocument()).setParagraphAttributes(element, set, true);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    	// Set on any drag event and cleared on the next press. mouseReleased reads it.
    	dragging = true;
    	
        int y = e.getY();
        // 드래깅 중인경우에는 문서의 위치를 실시간으로 변화시킨다.
        if (dragTarget != null) {
            // 시작 좌표 밑에서 드래깅을 하진 못하도록 막아 줌.
            if (y < startY+SCROLL_MARGIN*scale) {
                // Keeps the guide line at least SCROLL_MARGIN scaled below the start. For example,
                // startY 100 and scale 2 give a minimum of 110.
                y = startY+(int)(SCROLL_MARGIN*scale);
            }
            // 감지용 붉은 선을 보여준다.
            view.showGuideLine(y, true);
        }
    }

    public void mouseMoved(MouseEvent e) {
    }
    
    /**
     * 드래그 시 시작 좌표로부터의 최소 간격.
     * 스케일 적용전 값. 스케일 적용은 reference 쓰는 곳에서 계산해서 쓰는걸로.
     */
    public static int  SCROLL_MARGIN = 5;
}
