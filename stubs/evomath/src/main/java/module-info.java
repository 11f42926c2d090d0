/* Stand-in for the Evomath library, which no registry serves, written from what Prometheus calls. */
module Evomath {
    requires commons.math3;

    exports Evomath;
}
