/*
 * Mutable holder for one coroutine Job, null until set; setJob replaces the reference without
 * cancelling the old job.
 */
package ir.cyritro.app.screens;

import kotlinx.coroutines.Job;

final class SignupResendJob {

    private Job job;

    public SignupResendJob() {
    }

    public final Job getJob() {
        return this.job;
    }

    public final void setJob(Job job) {
        this.job = job;
    }
}
