package unnamed;

import androidx.constraintlayout.solver.SolverVariable;
import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public class Guideline extends ConstraintWidget {
    /**
     * -1 marks a mode as unset. Each setter keeps only one of percent, begin and end set.
     */
    public float guidePercent = -1.0f;
    public int guideBegin = -1;
    public int guideEnd = -1;
    /**
     * The anchor starts as `t`, which matches orientation 0. setOrientation switches it between
     * `s` and `t`.
     */
    public ConstraintAnchor anchor = this.t;
    public int orientation = 0;
    public boolean isInverted = false;

    public Guideline(){
        // A guideline exposes its single anchor in every anchor slot
        this.B.clear();
        this.B.add(this.anchor);
        int length = this.A.length;

        for (int i = 0; i < length; ++i) {
            this.A[i] = this.anchor;
        }
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setGuideBegin(int begin) {
        // Negative input is ignored and the previous mode stays. Zero is accepted.
        if (begin > -1) {
            this.guidePercent = -1.0F;
            this.guideBegin = begin;
            this.guideEnd = -1;
        }

    }

    public void setGuideEnd(int end) {
        if (end > -1) {
            this.guidePercent = -1.0F;
            this.guideBegin = -1;
            this.guideEnd = end;
        }

    }

    public void setGuidePercent(float percent) {
        // Only values above -1 are taken. For example, -0.5 is kept, while -1 leaves the old mode
        // unchanged.
        if (percent > -1.0F) {
            this.guidePercent = percent;
            this.guideBegin = -1;
            this.guideEnd = -1;
        }

    }

    public void setOrientation(int orientation) {
        // Setting the same orientation again returns early, so the anchor lists are not rebuilt.
        // Orientation 1 uses `s`, and any other value uses `t`.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.B.clear();
            if (this.orientation == 1) {
                this.anchor = this.s;
            } else {
                this.anchor = this.t;
            }

            this.B.add(this.anchor);
            int length = this.A.length;

            for (int i = 0; i < length; ++i) {
                this.A[i] = this.anchor;
            }

        }
    }

    @Override
    public void b(n3 system) {
        // Nothing is added when there is no container.
        v3 container = (v3)this.u();
        if (container != null) {
            ConstraintAnchor beginAnchor = container.h(ConstraintAnchor.Type.LEFT);
            ConstraintAnchor endAnchor = container.h(ConstraintAnchor.Type.RIGHT);
            ConstraintWidget parent = this.D;
            boolean wrapContent;
            if (parent != null && parent.C[0] == DimensionBehaviour.WRAP_CONTENT) {
                wrapContent = true;
            } else {
                wrapContent = false;
            }

            // Orientation 0 measures along TOP/BOTTOM and checks the parent's second behaviour
            // entry. Any other value uses LEFT/RIGHT and the first entry.
            if (this.orientation == 0) {
                beginAnchor = container.h(ConstraintAnchor.Type.TOP);
                endAnchor = container.h(ConstraintAnchor.Type.BOTTOM);
                parent = this.D;
                if (parent != null && parent.C[1] == DimensionBehaviour.WRAP_CONTENT) {
                    wrapContent = true;
                } else {
                    wrapContent = false;
                }
            }

            SolverVariable guide;
            // The modes are checked in the order begin, end, percent. The setters leave only one
            // set, so at most one branch runs.
            if (this.guideBegin != -1) {
                guide = system.r(this.anchor);
                system.e(guide, system.r(beginAnchor), this.guideBegin, 6);
                // Extra terms are added only when the parent wraps its content on this axis.
                if (wrapContent) {
                    system.i(system.r(endAnchor), guide, 0, 5);
                }

            } else if (this.guideEnd != -1) {
                guide = system.r(this.anchor);
                SolverVariable end = system.r(endAnchor);
                // The end offset is negated: a guideEnd of 20 gives -20 relative to the end
                // anchor.
                system.e(guide, end, -this.guideEnd, 6);
                if (wrapContent) {
                    system.i(guide, system.r(beginAnchor), 0, 5);
                    system.i(end, guide, 0, 5);
                }

            } else if (this.guidePercent != -1.0F) {
                guide = system.r(this.anchor);
                SolverVariable begin = system.r(beginAnchor);
                SolverVariable end = system.r(endAnchor);
                // The percent is applied between the container's begin and end variables.
                system.d(n3.t(system, guide, begin, end, this.guidePercent, this.isInverted));
            }
        }
    }

    @Override
    public boolean c(){
        return true;
    }


    @Override
    public void d(int direction){
        ConstraintWidget parent = this.u();
        // Without a parent, no anchor gets a value here.
        if (parent == null) {
            return;
        }
        if (this.getOrientation() == 1) {
            this.t.f().h(1, parent.t.f(), 0);
            this.v.f().h(1, parent.t.f(), 0);
            if (this.guideBegin != -1) {
                this.s.f().h(1, parent.s.f(), this.guideBegin);
                this.u.f().h(1, parent.s.f(), this.guideBegin);
            } else if (this.guideEnd != -1) {
                this.s.f().h(1, parent.u.f(), -this.guideEnd);
                this.u.f().h(1, parent.u.f(), -this.guideEnd);
            } else if (this.guidePercent != -1.0f && parent.s() == ConstraintWidget.DimensionBehaviour.FIXED) {
                // The result is truncated. For example, 300 * 0.333 gives 99.9, which becomes 99.
                int distance = (int)((float)parent.E * this.guidePercent);
                this.s.f().h(1, parent.s.f(), distance);
                this.u.f().h(1, parent.s.f(), distance);
            }
        } else {
            this.s.f().h(1, parent.s.f(), 0);
            this.u.f().h(1, parent.s.f(), 0);
            if (this.guideBegin != -1) {
                this.t.f().h(1, parent.t.f(), this.guideBegin);
                this.v.f().h(1, parent.t.f(), this.guideBegin);
            } else if (this.guideEnd != -1) {
                this.t.f().h(1, parent.v.f(), -this.guideEnd);
                this.v.f().h(1, parent.v.f(), -this.guideEnd);
            } else if (this.guidePercent != -1.0f && parent.B() == ConstraintWidget.DimensionBehaviour.FIXED) {
                int distance = (int)((float)parent.F * this.guidePercent);
                this.t.f().h(1, parent.t.f(), distance);
                this.v.f().h(1, parent.t.f(), distance);
            }
        }
    }

    @Override
    public ConstraintAnchor h(ConstraintAnchor.Type anchorType){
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
        throw new AssertionError(anchorType.name());
    }


    @Override
    public void G0(n3 system){
        // Skipped without a parent. Otherwise the solved anchor value is written back, with the
        // argument slots swapped by orientation.
        if (this.u() == null) {
            return;
        }
        int anchor = system.y(this.anchor);
        if (this.orientation == 1) {
            this.C0(anchor);
            this.D0(0);
            this.b0(this.u().r());
            this.y0(0);
        } else {
            this.C0(0);
            this.D0(anchor);
            this.y0(this.u().D());
            this.b0(0);
        }
    }

    @Override
    public ArrayList<ConstraintAnchor> i(){
        // This returns the internal list itself, so changes made by a caller alter this
        // guideline's anchors.
        return B;
    }
}
