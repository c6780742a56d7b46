/*
 * A constraint-layout widget that is a zero-thickness line placed relative to its parent, at a
 * fixed offset from the start edge, a fixed offset from the end edge, or a fraction of the
 * parent's size. Each setter switches to one mode and resets the other two to -1. addToSolver
 * turns the active mode into solver equations against the container's edges, analyze records the
 * same offsets as resolution-node dependencies, and updateFromSolver reads the solved position
 * back into x or y. Orientation decides which single anchor carries the position and which
 * container edges are used.
 */
package unnamed;

import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.SolverVariable;
import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

import java.util.ArrayList;

public class Guideline extends ConstraintWidget {
    /**
     * -1 marks percent mode as unset; addToSolver and analyze test for exactly -1.0f.
     */
    public float guidePercent = -1.0f;
    /**
     * Offset from the parent's start edge; -1 means unset.
     */
    public int guideBegin = -1;
    /**
     * Offset back from the parent's end edge, so 40 places the guide 40 before that edge; -1 means
     * unset.
     */
    public int guideEnd = -1;
    /**
     * The anchor starts as `mTop`, which matches orientation 0. setOrientation switches it between
     * `mLeft` and `mTop`.
     */
    public ConstraintAnchor anchor = this.mTop;
    /**
     * 1 gives a vertical line placed by x; 0 gives a horizontal line placed by y, as
     * updateFromSolver shows.
     */
    public int orientation = 0;
    /**
     * Only passed through to the percent row built in addToSolver.
     */
    public boolean isInverted = false;

    /**
     * Subclass field initializers run after the ConstraintWidget constructor, so anchor already
     * refers to the inherited mTop here.
     */
    public Guideline(){
        // A guideline exposes its single anchor in every anchor slot
        this.mAnchors.clear();
        this.mAnchors.add(this.anchor);
        int length = this.mListAnchors.length;

        for (int i = 0; i < length; ++i) {
            this.mListAnchors[i] = this.anchor;
        }
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * A negative begin is ignored and leaves the current mode as is, so setGuideBegin(-5) does
     * nothing while setGuideBegin(0) switches to begin mode.
     */
    public void setGuideBegin(int begin) {
        if (begin > -1) {
            this.guidePercent = -1.0F;
            this.guideBegin = begin;
            this.guideEnd = -1;
        }

    }

    /**
     * Same guard as setGuideBegin: a negative end is ignored, and zero or more switches to end
     * mode.
     */
    public void setGuideEnd(int end) {
        if (end > -1) {
            this.guidePercent = -1.0F;
            this.guideBegin = -1;
            this.guideEnd = end;
        }

    }

    /**
     * Any percent above -1 is accepted, including -0.5 or values above 1; -1 and lower are
     * ignored.
     */
    public void setGuidePercent(float percent) {
        if (percent > -1.0F) {
            this.guidePercent = percent;
            this.guideBegin = -1;
            this.guideEnd = -1;
        }

    }

    public void setOrientation(int orientation) {
        // Setting the same orientation again returns early, so the anchor lists are not rebuilt.
        // Orientation 1 uses `mLeft`, and any other value uses `mTop`.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            // Clearing first keeps mAnchors at a single entry, the new anchor.
            this.mAnchors.clear();
            if (this.orientation == 1) {
                this.anchor = this.mLeft;
            } else {
                this.anchor = this.mTop;
            }

            this.mAnchors.add(this.anchor);
            int length = this.mListAnchors.length;

            for (int i = 0; i < length; ++i) {
                this.mListAnchors[i] = this.anchor;
            }

        }
    }

    /**
     * Adds equations for only one mode, checked in the order begin, end, percent, so begin wins if
     * fields were set directly in more than one mode. With no parent, or with no mode set, nothing
     * is added.
     */
    @Override
    public void addToSolver(LinearSystem system) {
        ConstraintWidgetContainer container = (ConstraintWidgetContainer)this.getParent();
        if (container != null) {
            // These defaults serve orientation 1: container left and right edges, and the
            // horizontal behaviour at index 0.
            ConstraintAnchor beginAnchor = container.getAnchor(ConstraintAnchor.Type.LEFT);
            ConstraintAnchor endAnchor = container.getAnchor(ConstraintAnchor.Type.RIGHT);
            ConstraintWidget parent = this.mParent;
            boolean wrapContent = parent != null && parent.mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT;

            // Orientation 0 swaps in the top and bottom edges and the vertical behaviour at index
            // 1.
            if (this.orientation == 0) {
                beginAnchor = container.getAnchor(ConstraintAnchor.Type.TOP);
                endAnchor = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
                wrapContent = parent != null && parent.mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT;
            }

            SolverVariable guide;
            if (this.guideBegin != -1) {
                guide = system.createObjectVariable(this.anchor);
                // Ties guide to begin + guideBegin at strength 6, so guideBegin 40 sits 40 past
                // the container's start.
                system.addEquality(guide, system.createObjectVariable(beginAnchor), this.guideBegin, 6);
                if (wrapContent) {
                    // When the parent wraps content, the weaker strength-5 inequality end ≥ guide
                    // makes the container's end reach at least the guide.
                    system.addGreaterThan(system.createObjectVariable(endAnchor), guide, 0, 5);
                }

            } else if (this.guideEnd != -1) {
                guide = system.createObjectVariable(this.anchor);
                SolverVariable end = system.createObjectVariable(endAnchor);
                // guide = end - guideEnd, so guideEnd 40 sits 40 before the container's end.
                system.addEquality(guide, end, -this.guideEnd, 6);
                if (wrapContent) {
                    // With wrap content the guide must lie between the edges: begin ≤ guide ≤ end.
                    system.addGreaterThan(guide, system.createObjectVariable(beginAnchor), 0, 5);
                    system.addGreaterThan(end, guide, 0, 5);
                }

            } else if (this.guidePercent != -1.0F) {
                guide = system.createObjectVariable(this.anchor);
                SolverVariable begin = system.createObjectVariable(beginAnchor);
                SolverVariable end = system.createObjectVariable(endAnchor);
                // The row relates guide to begin and end by guidePercent, with isInverted passed
                // through unchanged.
                system.addConstraint(LinearSystem.createRowDimensionPercent(system, guide, begin, end, this.guidePercent, this.isInverted));
            }
        }
    }

    @Override
    public boolean allowedInBarrier(){
        return true;
    }


    /**
     * Pins the two edges across the line to the parent's start with offset 0, then pins the edges
     * along the line by the active mode. The direction argument is not read.
     */
    @Override
    public void analyze(int direction){
        ConstraintWidget parent = this.getParent();
        if (parent == null) {
            return;
        }
        if (this.getOrientation() == 1) {
            this.mTop.getResolutionNode().dependsOn(1, parent.mTop.getResolutionNode(), 0);
            this.mBottom.getResolutionNode().dependsOn(1, parent.mTop.getResolutionNode(), 0);
            if (this.guideBegin != -1) {
                this.mLeft.getResolutionNode().dependsOn(1, parent.mLeft.getResolutionNode(), this.guideBegin);
                this.mRight.getResolutionNode().dependsOn(1, parent.mLeft.getResolutionNode(), this.guideBegin);
            } else if (this.guideEnd != -1) {
                this.mLeft.getResolutionNode().dependsOn(1, parent.mRight.getResolutionNode(), -this.guideEnd);
                this.mRight.getResolutionNode().dependsOn(1, parent.mRight.getResolutionNode(), -this.guideEnd);
            } else if (this.guidePercent != -1.0f && parent.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
                // The int cast truncates, so width 301 at 0.3 gives 90; a parent width that is not
                // FIXED leaves percent guides without a dependency here.
                int distance = (int)(parent.getWidth() * this.guidePercent);
                this.mLeft.getResolutionNode().dependsOn(1, parent.mLeft.getResolutionNode(), distance);
                this.mRight.getResolutionNode().dependsOn(1, parent.mLeft.getResolutionNode(), distance);
            }
        } else {
            this.mLeft.getResolutionNode().dependsOn(1, parent.mLeft.getResolutionNode(), 0);
            this.mRight.getResolutionNode().dependsOn(1, parent.mLeft.getResolutionNode(), 0);
            if (this.guideBegin != -1) {
                this.mTop.getResolutionNode().dependsOn(1, parent.mTop.getResolutionNode(), this.guideBegin);
                this.mBottom.getResolutionNode().dependsOn(1, parent.mTop.getResolutionNode(), this.guideBegin);
            } else if (this.guideEnd != -1) {
                this.mTop.getResolutionNode().dependsOn(1, parent.mBottom.getResolutionNode(), -this.guideEnd);
                this.mBottom.getResolutionNode().dependsOn(1, parent.mBottom.getResolutionNode(), -this.guideEnd);
            } else if (this.guidePercent != -1.0f && parent.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
                // Same truncation against the parent height, again only when that height is FIXED.
                int distance = (int)(parent.getHeight() * this.guidePercent);
                this.mTop.getResolutionNode().dependsOn(1, parent.mTop.getResolutionNode(), distance);
                this.mBottom.getResolutionNode().dependsOn(1, parent.mTop.getResolutionNode(), distance);
            }
        }
    }

    /**
     * Answers only for the edges matching the orientation; center, baseline and NONE give null.
     */
    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType){
        switch (anchorType) {
            case LEFT:
            case RIGHT:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                break;
            case TOP:
            case BOTTOM:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                break;
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            default:
                break;
        }
        // Reached when the edge asked for does not match the orientation, such as TOP on an
        // orientation-1 guide.
        throw new AssertionError(anchorType.name());
    }


    @Override
    public void updateFromSolver(LinearSystem system){
        if (this.getParent() == null) {
            return;
        }
        // The solved coordinate of the single anchor, i.e. the guide's position along its axis.
        int anchor = system.getObjectVariableValue(this.anchor);
        if (this.orientation == 1) {
            // A vertical guide takes x from the solver and spans the parent's full height with
            // zero width.
            this.setX(anchor);
            this.setY(0);
            this.setHeight(this.getParent().getHeight());
            this.setWidth(0);
        } else {
            // A horizontal guide takes y from the solver and spans the parent's full width with
            // zero height.
            this.setX(0);
            this.setY(anchor);
            this.setWidth(this.getParent().getWidth());
            this.setHeight(0);
        }
    }

    /**
     * Returns the widget's own list, which holds just the current anchor, so changes by callers
     * affect this widget.
     */
    @Override
    public ArrayList<ConstraintAnchor> getAnchors(){
        return mAnchors;
    }
}
